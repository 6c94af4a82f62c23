package cn.edu.pelravio.ibtbu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
