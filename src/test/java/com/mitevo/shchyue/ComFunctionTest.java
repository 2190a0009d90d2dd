/*
 * Checks the input validators for phone number, password and verify code, and the
 * seconds-difference helper. Each validator returns 0 when accepted, -1 for a wrong length and -2
 * for a wrong character or prefix.
 */
package com.mitevo.shchyue;

import static org.junit.Assert.assertEquals;

import com.mitevo.shchyue.util.ComFunction;

import org.junit.Test;

public class ComFunctionTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertEquals(0, ComFunction.JudgeMobileNumberValid("13800138000"));
        // Ten digits fail on length before the first digit is checked.
        assertEquals(-1, ComFunction.JudgeMobileNumberValid("1380013800"));
        assertEquals(-2, ComFunction.JudgeMobileNumberValid("23800138000"));
        // Right length and prefix, but a letter gives -2.
        assertEquals(-2, ComFunction.JudgeMobileNumberValid("1380013800a"));
    }

    @Test
    public void passwordIsSixToFourteenLettersOrDigits() {
        assertEquals(0, ComFunction.JudgePasswordValid("abC123"));
        // Fourteen characters is the upper bound, so fifteen on the next lines is rejected.
        assertEquals(0, ComFunction.JudgePasswordValid("abcdefghij1234"));
        assertEquals(-1, ComFunction.JudgePasswordValid("abc12"));
        assertEquals(-1, ComFunction.JudgePasswordValid("abcdefghij12345"));
        // A space is neither letter nor digit.
        assertEquals(-2, ComFunction.JudgePasswordValid("abc 123"));
    }

    @Test
    public void verifyCodeIsSixToFourteenDigits() {
        // Kept as a string, so a leading zero counts as a digit.
        assertEquals(0, ComFunction.JudgeVerifyCodeValid("012345"));
        assertEquals(-1, ComFunction.JudgeVerifyCodeValid("12345"));
        assertEquals(-2, ComFunction.JudgeVerifyCodeValid("12345a"));
    }

    @Test
    public void secondsBetweenTwoTimesOrMinusOneWhenOneCannotBeRead() {
        // One day, one hour, one minute and one second: 86400 + 3600 + 60 + 1 = 90061.
        assertEquals(90061, ComFunction.subSecondDate("2024-01-01 00:00:00", "2024-01-02 01:01:01"));
        // The result is second minus first, so an earlier second time gives a negative count.
        assertEquals(-60, ComFunction.subSecondDate("2024-01-01 00:01:00", "2024-01-01 00:00:00"));
        // An unreadable first time gives -1.
        assertEquals(-1, ComFunction.subSecondDate("", "2024-01-01 00:00:00"));
    }
}
