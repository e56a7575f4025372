package com.tencent.tauth;

/* Stand-in for the Tencent open SDK's UI callback (the app always passes null). */
public interface IUiListener {
}
