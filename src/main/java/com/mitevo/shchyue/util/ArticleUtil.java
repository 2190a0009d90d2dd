/*
 * Text helpers for showing articles. One pulls the first sentence out of an article as a title
 * extract. One looks up author and dynasty names by author ID in the list held by
 * SQLCipherForArticle and reports them through the static authorName and dynastyName fields, so
 * callers read those right after the call. convertContent reflows text into a paragraph,
 * long-sentence or short-sentence layout. All three layout methods split on runs of two or more
 * newlines, rebuild each paragraph, join the paragraphs with a blank line and strip trailing
 * newlines.
 */
package com.mitevo.shchyue.util;

import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.mitevo.shchyue.model.base.DynastyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

//对作品相关的一些处理集合到一起了处理
public class ArticleUtil {
    /**
     * Results of getAuthorName; when no author matches, both keep whatever the previous lookup
     * left.
     */
    public static String authorName;
    public static String dynastyName;

    //从内容中获取标题后面要显示的关键内容
    public static String extractFromContent(String content){
        //按句号、感叹号、问号取出第一句
        Pattern pattern = Pattern.compile("[。！？]");
        // Example: for ab，cd。ef the first piece is ab，cd (5 chars); since 5 < 8 the extract keeps
        // the closing mark, giving ab，cd。. With no 。！？ at all, the whole content is returned
        // without its newlines.
        String[] splits=pattern.split(content);
        int sentenceLen = splits[0].length();
        String extract = sentenceLen < content.length() ? content.substring(0,sentenceLen+1) : content.substring(0,sentenceLen);
        String retExtract = extract.replace("\n","");    //去除所有换行符
        return retExtract;
    }

    public static void getAuthorName(int authorID){
        // Linear scan over every dynasty's author list, where the flag stops both loops at the
        // first matching author_id; entries are cast to DynastyModel and AuthorMsgModel.
        List dynastyArray = SQLCipherForArticle.arrayForAllDynastyAndAuthor;
        boolean finishFind = false;
        //遍历所有朝代
        for(int findDynastyIndex = 0;findDynastyIndex < dynastyArray.size() && !finishFind;findDynastyIndex++) {
            DynastyModel dynastyModel = (DynastyModel)dynastyArray.get(findDynastyIndex);
            for(int findAuthorIndex = 0;findAuthorIndex < dynastyModel.arrForAuthor.size() && !finishFind;findAuthorIndex++) {
                AuthorMsgModel authorMsgModel = (AuthorMsgModel)(dynastyModel.arrForAuthor.get(findAuthorIndex));
                if (authorMsgModel.author_id == authorID) {
                    authorName = authorMsgModel.author_name;
                    dynastyName = dynastyModel.dynasty;
                    finishFind = true;
                }
            }
        }
    }

    //检查是否自动判断作品是否要去掉换行符等字符
    public static String convertContent(String input,int convertID,int distChoice) {
        String retDivide = "";
        //这里可以去传递设计好的值（偏爱）
        int articleDivide = distChoice;
        boolean needAutoDistiction = false;
        // 0 = paragraphs, 1 = long sentences, 2 = short sentences; any other value, such as -1,
        // switches to automatic choice.
        if(articleDivide != 0 && articleDivide != 1 && articleDivide != 2) //偏爱值不是0、1、2时自动判断断句方式
        {
            needAutoDistiction = true;
        }
        if(needAutoDistiction)
        {
            String[] splittedBigSection = input.split("\\n{2,}");      //按照两个或多个换行符划分段落
            String[] splittedSmallSection = input.split("\\n{1,}");
            String[] splittedSentence = input.split("[，。？！；]");    //按照标点划分句子
            int len = input.length();  //作品的字数
            int manyBigSection = splittedBigSection.length;
            // len counts newline characters too. Example: four 6-character lines joined by single
            // newlines give len 27, 4 lines, an average of 6.75 and one paragraph, so short
            // sentences are chosen.
            double avgLineCount = len / (double)splittedSmallSection.length;
            int manySentence = splittedSentence.length;
            boolean autoDivideByShort = true;
            // An average line longer than 20 characters or at least three blank-line-separated
            // paragraphs selects paragraph layout; automatic mode never picks long sentences.
            if(avgLineCount > 20 || manyBigSection >= 3 )
                autoDivideByShort = false; //行较长或段落较多时按段落显示
            if(!autoDivideByShort)
                articleDivide = 0;
            else
                articleDivide = 2;     //否则按照短句
        }
        switch (articleDivide){
            case 0:
                retDivide = divideAccordPara(input);    //按段落显示，原句没有换行就不进行处理，有换行则将句子连接起来
                break;
            case 1:
                retDivide = divideAccordLongSentence(input);      //按长句显示，长句按照句号、感叹号或问号分换行
                break;
            case 2:
                retDivide = divideAccordShortSentence(input);     //按短句显示，短句按照标点分换行
                break;
            default:
                retDivide = divideAccordShortSentence(input);
                break;
        }
        return retDivide;
    }

    //处理按照段落显示换行符
    //1、文章中按照段落含有2个或多个换行符进行划分，段落间用空行连接
    //2、段落中的句子要连接在一起，去除所有换行符
    private static String divideAccordPara(String input) {
        //首先按照两个或两个以上的换行进行段落划分
        String pattern = "\\n{2,}";
        // Example: lines ab and cd in one paragraph, followed by a paragraph ef, become abcd, a
        // blank line, then ef.
        String[] splittedPara = input.split(pattern);
        String convertString = "";
        String newLineTag = "\n\n";
        for(int paraIndex = 0;paraIndex < splittedPara.length;paraIndex++) {
            String content = splittedPara[paraIndex].replace("\n","");
            convertString += content;       //段落中句子进行添加，去除原句子的换行符
            convertString += newLineTag;    //段落间用1个换行符空行连接
        }
        //去除所有末尾换行符
        String lastChar = "\n";
        // Trims every trailing newline, including those in the last paragraph's own text, not only
        // the added separator; the other two layouts end the same way.
        while(convertString.endsWith(lastChar)) {
            convertString = convertString.substring(0,convertString.length()-1);
        }
        // An empty input, or one made only of newlines, leaves nothing here, so the input is
        // returned unchanged.
        if(convertString.length() > 0)
            return convertString;
        else
            return input;
    }

    //处理按照长句显示文章
    //每句保留原标点，长句后面添加换行符
    private static String divideAccordLongSentence(String input) {
        //首先按照两个或两个以上的换行进行段落划分
        String pattern = "\\n{2,}";
        String[] splittedPara = input.split(pattern);
        String convertString = "";
        String lastChar = "\n";
        String newLineTag = "\n\n";
        List<Character> arrForCompactPunctuation = new ArrayList<>();
        arrForCompactPunctuation.add('。');
        arrForCompactPunctuation.add('！');
        arrForCompactPunctuation.add('？');
        for(int paraIndex = 0;paraIndex < splittedPara.length;paraIndex++) {
            String content = splittedPara[paraIndex].replace("\n","");
            // The loop stops before the last character so that charAt(sentenceIndex + 1) stays in
            // range, and the last character is appended after the loop. Newlines were removed
            // above, so a break is always inserted after 。！？. Example: ab。cd！ becomes ab。, a
            // newline, then cd！, with no break added after the final mark.
            for(int sentenceIndex = 0;sentenceIndex < content.length() - 1;sentenceIndex++) {
                char tempCharacter = content.charAt(sentenceIndex);
                convertString += tempCharacter;
                //长句后面添加换行
                if(arrForCompactPunctuation.contains(tempCharacter)) {
                    char nextCharacter = content.charAt(sentenceIndex + 1);
                    if (nextCharacter != '\n')
                        convertString += lastChar;  //如果句号（感叹号、问号）后面不是换行，需要插入换行
                    continue;
                }
            }
                if (content.length() > 0)   //空段落（空作品或开头的空行）没有末字
                    convertString += content.charAt(content.length() - 1);
                convertString += newLineTag;    //段落间用1个换行符空行连接
        }
        //去除所有末尾换行符
        while(convertString.endsWith(lastChar)) {
            convertString = convertString.substring(0,convertString.length()-1);
        }
        return convertString;
    }
    //处理按照短句显示文章
    //每句保留原标点，短句后面添加换行符
    private static String divideAccordShortSentence(String input) {
        //首先按照两个或两个以上的换行进行段落划分
        String pattern = "\\n{2,}";
        String[] splittedPara = input.split(pattern);
        String convertString = "";
        String lastChar = "\n";
        String newLineTag = "\n\n";
        List<Character> arrForCompactPunctuation = new ArrayList<>();
        arrForCompactPunctuation.add('。');
        arrForCompactPunctuation.add('！');
        arrForCompactPunctuation.add('，');
        arrForCompactPunctuation.add('；');
        arrForCompactPunctuation.add('？');
        for(int paraIndex = 0;paraIndex < splittedPara.length;paraIndex++) {
            // Unlike long-sentence mode, single newlines are kept, so the next-character check
            // avoids doubling a break the text already has. Example: ab，cd。 followed by a newline
            // and ef gives ab，, cd。 and ef on three lines.
            String content = splittedPara[paraIndex];
            for(int sentenceIndex = 0;sentenceIndex < content.length() - 1;sentenceIndex++) {
                char tempCharacter = content.charAt(sentenceIndex);
                convertString += tempCharacter;
                //标点后面添加换行
                if(arrForCompactPunctuation.contains(tempCharacter)) {
                    char nextCharacter = content.charAt(sentenceIndex + 1);
                    if (nextCharacter != '\n')
                        convertString += lastChar;  //如果标点后面不是换行，需要插入换行
                    continue;
                }
            }
            if (content.length() > 0)   //空段落（空作品或开头的空行）没有末字
                convertString += content.charAt(content.length() - 1);
            convertString += newLineTag;    //段落间用1个换行符空行连接
        }
        //去除所有末尾换行符
        while(convertString.endsWith(lastChar)) {
            convertString = convertString.substring(0,convertString.length()-1);
        }
        return convertString;
    }
}
