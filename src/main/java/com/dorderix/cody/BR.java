package com.dorderix.cody;

/**
 * Stands in for the BR class that the data-binding compiler generates: the ids of the bindable
 * variables. The binding Impl classes in databinding/ hard-code 1 for "viewModel".
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
