package com.mitevo.shchyue.bean;

// userID：用户ID
// sex：用户性别: 0：未选择；1：男；2：女；
// hasModifiedSex：是否之前已经更改过性别
// 1：已经更改过；0：未更改过
// push：是否接收一些推送信息
// 1：接收；0：不接收
// alignment：文章显示模式：0左对齐，1居中对齐，2右对齐
// birthday：用户生日
// division：类型显示模式：0不显示，1显示
// hasModifiedBirthday：是否修改过生日
// 1：已经修改过；0：未修改过
// logoffMode：是否注销，0代表没有注销，1代表注销
// logoffDateTime：注销时间，若注销，将返回一个日期时间字符串，格式为“yyyy-MM-dd HH:mm:ss”
public class UserInfoResponseBean {
    public long userID;
    public int sex;
    public int hasModifiedSex;
    public int push;
    public int alignment;
    public String birthday;
    public int division;
    public int hasModifiedBirthday;
    /**
     * Here 0/1 mean not logged off / logged off. In LogOffResponseBean the same name uses -1/0/1
     * and 0 means direct logoff, so map between them explicitly.
     */
    public int logoffMode;
    public String logoffDateTime;
}
