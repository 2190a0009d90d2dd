/*
 * Checks how article text is reflowed by division mode and how its first sentence is extracted for
 * display. Each assertion feeds a fixed text and a mode to the static helpers and compares the
 * exact string that comes back, including line breaks.
 */
package com.mitevo.shchyue;

import static org.junit.Assert.assertEquals;

import com.mitevo.shchyue.util.ArticleUtil;

import org.junit.Test;

public class ArticleUtilTest {
    private static final String POEM = "白日依山尽，黄河入海流。\n欲穷千里目，更上一层楼。\n\n第二段，第二句。";

    @Test
    public void eachDivisionModeSplitsTheTextItsOwnWay() {
        // Mode 0 joins the lines inside each paragraph into one line but keeps the blank line
        // between paragraphs.
        assertEquals("白日依山尽，黄河入海流。欲穷千里目，更上一层楼。\n\n第二段，第二句。",
                ArticleUtil.convertContent(POEM, 1, 0));
        // Mode 1 leaves this text unchanged, since its lines already end at each full stop.
        assertEquals("白日依山尽，黄河入海流。\n欲穷千里目，更上一层楼。\n\n第二段，第二句。",
                ArticleUtil.convertContent(POEM, 1, 1));
        // Mode 2 breaks after every comma and full stop, so each half-line stands alone.
        assertEquals("白日依山尽，\n黄河入海流。\n欲穷千里目，\n更上一层楼。\n\n第二段，\n第二句。",
                ArticleUtil.convertContent(POEM, 1, 2));
        // an empty paragraph, as in an empty text or one that opens with a blank line, is kept empty
        for (int mode = 0; mode <= 3; mode++) {
            assertEquals("", ArticleUtil.convertContent("", 1, mode));
            assertEquals("\n\n甲。", ArticleUtil.convertContent("\n\n甲。", 1, mode));
        }
    }

    @Test
    public void anyOtherModeChoosesParagraphsForLongLinesOrManyParagraphsElseShortSentences() {
        // The two-paragraph poem gets the short-sentence split of mode 2.
        assertEquals(ArticleUtil.convertContent(POEM, 1, 2), ArticleUtil.convertContent(POEM, 1, 3));
        // With three paragraphs the result is the paragraph join of mode 0 instead.
        assertEquals("甲，乙。丙。\n\n丁，戊。\n\n己，庚。", ArticleUtil.convertContent("甲，乙。\n丙。\n\n丁，戊。\n\n己，庚。", 1, 3));
        String longLine = "水陆草木之花，可爱者甚蕃。晋陶渊明独爱菊。";
        // A single long line comes back as it was; a negative mode is handled like mode 3.
        assertEquals(longLine, ArticleUtil.convertContent(longLine, 1, -1));
    }

    @Test
    public void extractIsTheFirstSentenceOnOneLineOrTheWholeTextWithoutAnEnd() {
        // The line break inside the first sentence is removed, and the text stops at the first
        // full stop.
        assertEquals("白日依山尽，黄河入海流。", ArticleUtil.extractFromContent("白日依山尽，\n黄河入海流。\n欲穷千里目。"));
        // A question mark also ends the first sentence.
        assertEquals("岱宗夫如何？", ArticleUtil.extractFromContent("岱宗夫如何？齐鲁青未了。"));
        // With no sentence end, the whole text is returned.
        assertEquals("枯藤老树昏鸦", ArticleUtil.extractFromContent("枯藤老树昏鸦"));
    }
}
