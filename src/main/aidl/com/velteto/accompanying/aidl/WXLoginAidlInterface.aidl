package com.velteto.accompanying.aidl;

interface WXLoginAidlInterface {
    void doLogin();
}
