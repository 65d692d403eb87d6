package com.valvinex.wasai.views.extendedcomponent;

public class MyApplication extends android.app.Application { public static String account = null; }
