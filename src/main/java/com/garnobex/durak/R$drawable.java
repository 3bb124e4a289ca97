package com.garnobex.durak;

public abstract class R$drawable {
    /**
     * Android drawable resource ID. It must match the number in the packaged resource table.
     */
    public static int garnobex = 2131099743;
}
