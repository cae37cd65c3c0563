package com.dalmenex.base;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base activity that bindLifecycle recognises by type; the lifecycle binding itself comes from
 * RxAppCompatActivity.
 */
public abstract class CoreActivity extends RxAppCompatActivity {
}
