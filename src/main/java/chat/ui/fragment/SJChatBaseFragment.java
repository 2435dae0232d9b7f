/*
 * Base chat fragment that wraps each subclass layout in a shared container layout and keeps the
 * inflated root across view recreations. The first onCreateView inflates the container, places the
 * subclass layout into its view_stub_content group and then calls initView. Later calls return the
 * same root, so initView runs once. initData runs from onViewCreated and repeats each time the
 * view is created again.
 */
package chat.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sssp.sjchat.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class SJChatBaseFragment extends RxFragment {

    /**
     * The root is kept for the fragment's whole life, so subclass view fields stay valid when the
     * view is recreated.
     */
    protected View mView;
    protected Activity mActivity;
    protected RelativeLayout mViewStubContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so initCommonView can inflate with the host activity as its context.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_base_layout, container, false);
            mViewStubContent = mView.findViewById(R.id.view_stub_content);
            initCommonView(mViewStubContent);
            initView(mView);
        } else {
            // The kept root may still hang in the previous container. It is detached so the
            // framework can attach it again without a "child already has a parent" error.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    //初始化View
    public abstract void initView(View view);

    //初始化数据
    public abstract void initData();

    public void initCommonView(ViewGroup stubView) {
        // attachToRoot is true, so the subclass layout is added directly as a child of the stub
        // container.
        LayoutInflater.from(mActivity).inflate(onBindLayout(), stubView, true);
    }

    //绑定布局
    public abstract int onBindLayout();

    /**
     * Searches the retained root, which holds both the container and the subclass layout.
     */
    public View findViewById(int id) {
        return mView.findViewById(id);
    }
}
