/*
 * Builds and drives a footer view for a swipe list that shows a loading spinner, a no-more-data
 * message, a search-specific no-more row, or an empty-data picture with text. getLoadingView
 * inflates the layout and binds every child view, so it must run before any other method;
 * setViewState and the two setEmptyFootView overloads only toggle visibility, text and image
 * settings on those bound views. All state lives in the view fields, which are rebound on each
 * inflation.
 */
package swipemenu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sssp.sjchat.R;

public class SwipeLoadingMoreView {
  /**
   * 普通状态
   */
  public static final int loadingMoreNormalState = 0;
  /**
   * 加载中状态
   */
  public static final int loadingMoreLoadingState = 1;
  /**
   * 无更多数据状态
   */
  public static final int loadingMoreNoMoreState = 2;
  /**
   * 无更多数据状态，全部隐藏
   */
  public static final int loadingLiveNoMoreState = 3;
  /**
   * 搜索无更多数据状态
   */
  public static final int loadingSearchNoMoreState = 4;

  private TextView loadingmore_tv;
  private ProgressBar loadingmore_pb;
  private ImageView emptyImageView;
  private TextView emptyTextView;
  private RelativeLayout emptyLayout;
  private View loadingMoreView;
  private LinearLayout ll_search_no_more;
  private LinearLayout linearLayout1;
  private Activity activity;

  /**
   * The activity supplies the layout inflater and the context for converting the empty image's top
   * margin from dp to pixels.
   */
  public SwipeLoadingMoreView(Activity activity) {
    this.activity = activity;
  }

  /**
   * Each call inflates a fresh footer with no parent and rebinds all fields to it. A footer
   * returned by an earlier call stops receiving state changes after that. Calling any other method
   * first throws NullPointerException because the fields are still null.
   */
  public View getLoadingView() {
    loadingMoreView =
        activity.getLayoutInflater().inflate(R.layout.swipe_loadingmore_layout, null);
    loadingmore_pb = (ProgressBar) loadingMoreView.findViewById(R.id.pb_loading_more);
    loadingmore_tv = (TextView) loadingMoreView.findViewById(R.id.tv_loading_more);
    linearLayout1 = (LinearLayout) loadingMoreView.findViewById(R.id.linearLayout1);
    ll_search_no_more = (LinearLayout) loadingMoreView.findViewById(R.id.ll_search_no_more);
    emptyLayout = (RelativeLayout) loadingMoreView.findViewById(R.id.rl_list_empty);
    emptyImageView = (ImageView) loadingMoreView.findViewById(R.id.iv_list_empty);
    emptyTextView = (TextView) loadingMoreView.findViewById(R.id.tv_list_empty);

    // The footer starts with everything hidden except linearLayout1, which keeps whatever
    // visibility the layout gives it.
    emptyLayout.setVisibility(View.GONE);
    loadingmore_pb.setVisibility(View.GONE);
    loadingmore_tv.setVisibility(View.GONE);
    ll_search_no_more.setVisibility(View.GONE);
    return loadingMoreView;
  }

  /**
   * 设置所有状态都隐藏，只显示空数据状态
   *
   * @param emptyImageId 空数据图片资源ID
   * @param emptyText 空数据文本
   */
  public void setEmptyFootView(int emptyImageId, String emptyText, int marginTop) {
    // Hides the loading and search rows so only the empty block shows. The cast below only works
    // while the image's parent is a RelativeLayout.
    linearLayout1.setVisibility(View.GONE);
    ll_search_no_more.setVisibility(View.GONE);
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) emptyImageView.getLayoutParams();
    // Only the top margin is set, after conversion from dp; the other three margins are cleared to
    // 0.
    params.setMargins(0, SwipeUtils.dip2px(activity, marginTop), 0, 0);
    emptyImageView.setLayoutParams(params);
    emptyImageView.setImageResource(emptyImageId);
    emptyTextView.setText(emptyText);
    emptyLayout.setVisibility(View.VISIBLE);
  }

  /**
   * 设置所有状态都隐藏，只显示空数据状态
   *
   * @param emptyImageId 空数据图片资源ID
   * @param emptyText 空数据文本
   */
  public void setEmptyFootView(int emptyImageId, String emptyText, int width, int hight,
      int marginTop) {
    linearLayout1.setVisibility(View.GONE);
    ll_search_no_more.setVisibility(View.GONE);
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) emptyImageView.getLayoutParams();
    // Unlike marginTop, width and hight are assigned as raw pixel values with no dp conversion.
    params.setMargins(0, SwipeUtils.dip2px(activity, marginTop), 0, 0);
    params.width = width;
    params.height = hight;
    emptyImageView.setLayoutParams(params);
    emptyImageView.setImageResource(emptyImageId);
    emptyTextView.setText(emptyText);
    emptyLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Each state sets the visibility of the rows it touches, so the last call decides what the
   * footer shows. Unknown values fall to default and change nothing.
   */
  public void setViewState(int state) {
    switch (state) {
      case loadingMoreNormalState:
        emptyLayout.setVisibility(View.GONE);
        loadingmore_pb.setVisibility(View.GONE);
        loadingmore_tv.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.VISIBLE);
        ll_search_no_more.setVisibility(View.GONE);
        break;
      case loadingMoreLoadingState:
        emptyLayout.setVisibility(View.GONE);
        loadingmore_pb.setVisibility(View.VISIBLE);
        loadingmore_tv.setVisibility(View.VISIBLE);
        linearLayout1.setVisibility(View.VISIBLE);
        ll_search_no_more.setVisibility(View.GONE);
        // The text is reset on every switch because the loading and no-more states share this one
        // TextView.
        loadingmore_tv.setText(R.string.now_upload);
        break;
      case loadingMoreNoMoreState:
        emptyLayout.setVisibility(View.GONE);
        loadingmore_pb.setVisibility(View.GONE);
        loadingmore_tv.setVisibility(View.VISIBLE);
        linearLayout1.setVisibility(View.VISIBLE);
        ll_search_no_more.setVisibility(View.GONE);
        loadingmore_tv.setText(R.string.not_have_more);
        break;
      // This state and the search state leave the progress bar and its text as they were and rely
      // on hiding linearLayout1 instead.
      case loadingLiveNoMoreState:
        emptyLayout.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.GONE);
        ll_search_no_more.setVisibility(View.GONE);
        break;
      case loadingSearchNoMoreState:
        emptyLayout.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.GONE);
        ll_search_no_more.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }
}
