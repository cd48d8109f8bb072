/*
 * Pages through image paths, building one page per path whose image view loads that path and
 * reports taps by page position to a QDPicActivity.OnItemClickListener. Pages are inflated in
 * instantiateItem and removed in destroyItem. The page view itself is the key object, which
 * isViewFromObject compares by identity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qd.kit.R;
import com.qd.kit.activity.QDPicActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片查看
 */
public class PicPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> paths;
    /**
     * Holds the image views of instantiated pages, keyed by position; a page created again for the
     * same position replaces its entry.
     */
    private Map<Integer, ImageView> imageViews;
    private QDPicActivity.OnItemClickListener listener;

    public PicPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        imageViews = new HashMap<>();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.page_pic, null);
        ImageView image = view.findViewById(R.id.iv_pic);
        String path = paths.get(position);
        GlideHelper.with(context).load(path).into(image);
        container.addView(view);
        imageViews.put(position, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it must have been set through
                // setOnItemClickListener before a page is tapped.
                listener.onItemClick(position);
            }
        });
        return view;
    }

    public void setOnItemClickListener(QDPicActivity.OnItemClickListener listener) {
        this.listener = listener;
    }
}
