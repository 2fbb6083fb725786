package util;

import model.BaseSettings;

public class AppFlags extends BaseSettings {

    /**
     * Static, so it is shared process-wide and stays false until setFlag is called.
     */
    private static boolean flag;
    
    /**
     * 
     * @return true if enabled otherwise, false (default)
     */
    public static boolean getFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        AppFlags.flag = flag;
    }

}
