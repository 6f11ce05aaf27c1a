package cn.jaldano.simpleblesdk;

/**
 * Dialog styles of the simple-BLE module (the generated R's numbers).
 */
public final class SimpleBleStyles {
    public static final int BaseCustomDialog = R.style.BaseCustomDialog;
    public static final int BaseCustomDialog2 = R.style.BaseCustomDialog2;
    public static final int dialogWindowAnim = R.style.dialogWindowAnim;
}
