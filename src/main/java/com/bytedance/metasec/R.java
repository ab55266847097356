package com.bytedance.metasec;

public final class R {
  public static final class string {
    public static final int app_name = 2131886214;

    private string() {}
  }

  private R() {}
}
