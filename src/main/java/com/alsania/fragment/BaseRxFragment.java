/*
 * Lifecycle-aware base of BaseFragment: requests bound to it (RequestManager) end with the view.
 */
package com.alsania.fragment;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseRxFragment extends RxFragment {
}
