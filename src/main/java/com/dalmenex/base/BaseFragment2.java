/*
 * Empty abstract base fragment that gives subclasses RxFragment's lifecycle binding.
 */
package com.dalmenex.base;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment2 extends RxFragment {
}
