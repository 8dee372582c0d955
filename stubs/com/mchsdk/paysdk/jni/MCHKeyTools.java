// Stand-in for the native key tool MCHKeyTools: hands the sign key on as it is given (decodes nothing).
package com.mchsdk.paysdk.jni;

public class MCHKeyTools {
    private static final MCHKeyTools instance = new MCHKeyTools();

    public static MCHKeyTools getInstance() {
        return instance;
    }

    public String secToNor(String key) {
        return key;
    }
}
