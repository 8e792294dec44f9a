package net.jp.emanga;

/** Automatic build configuration class written by build script. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
}
