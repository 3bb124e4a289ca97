package com.garnobex.durak;

public abstract class R$string {
    /**
     * Android string resource IDs. They must match the numbers in the packaged resource table.
     */
    public static int app_name = 2131689499;
    public static int gdpr_button_about = 2131689518;
    public static int gdpr_text = 2131689519;
}
