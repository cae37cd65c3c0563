package com.zalbeto.mss.base;

import com.dalmenex.base.MainApplication;

/**
 * The app's Application (through MyApplication): MainApplication's setup of the base URL,
 * preferences and HTTP client, plus the start-up of the outside SDKs. The SDKs present here
 * (Alibc trade and login, Umeng, Kepler, Sophix) are the stand-ins in stubs/, which need no
 * start-up call, so none is made.
 */
public class BaseApplication extends MainApplication {
}
