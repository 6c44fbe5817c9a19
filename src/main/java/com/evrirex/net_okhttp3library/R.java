package com.evrirex.net_okhttp3library;

public final class R {

    private R() {
    }
}
