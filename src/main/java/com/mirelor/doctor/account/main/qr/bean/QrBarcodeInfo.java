package com.mirelor.doctor.account.main.qr.bean;

/**
 * Content of the app's QR cards, written and read as JSON through Gson, so the field names are the
 * JSON keys: C_R_SN the user's sn, C_R_U the user's name, C_R_P the card type ("2" for a patient's
 * card) and CFBundleIdentifier the package of the app that drew the card.
 */
public class QrBarcodeInfo {

    private String C_R_SN;
    private String C_R_U;
    private String C_R_P;
    private String CFBundleIdentifier;

    public QrBarcodeInfo(String sn, String name, String type, String bundleIdentifier) {
        this.C_R_SN = sn;
        this.C_R_U = name;
        this.C_R_P = type;
        this.CFBundleIdentifier = bundleIdentifier;
    }

    public String getC_R_SN() {
        return C_R_SN;
    }

    public String getC_R_U() {
        return C_R_U;
    }

    public String getC_R_P() {
        return C_R_P;
    }

    public String getCFBundleIdentifier() {
        return CFBundleIdentifier;
    }
}
