package com.privevo.worldwideenglishpro.common;

public class Converter {
    /**
     * Minutes wrap at 60, so hours are dropped: 3,725,000 ms (1h 2m 5s) gives "2:05".
     */
    public static String msec2mmss(long msec) {
        long sec        = msec / 1000;
        long dispMin    = sec / 60 % 60;
        long dispSec    = sec % 60;

        return String.format("%01d:%02d", dispMin, dispSec);
    }
    
    
    // check module ID to see if it is a real web service id
    public static boolean isValidWebServiceItem(String item) {
        // Every "wwe" is removed, so both "wwe205" and "205" pass; only 101 to 999 count. A null
        // item throws.
        String testForInt           = item.replace("wwe", "");
        int checkInt                = -1;
        
        // a non-numeric id is not a web service id
        try {
            checkInt             = Integer.parseInt(testForInt);
            
            if (checkInt > 100 && checkInt < 1000) {
                return true;
            }
        }
        catch (NumberFormatException nfe) {
            return false;
        }
        
        return false;
    }
    
    /**
     * Truncates toward zero: 47 gives 40, -47 gives -40.
     */
    public static int roundIn10s(int val) {
        return (val / 10) * 10;
    }
}
