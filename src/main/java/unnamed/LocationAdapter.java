/*
 * Shows location candidates in a RecyclerView, with a check mark on the row at selectedPosition,
 * which starts at 0. Each holder forwards taps on its item layout to the OnItemClickListener with
 * its layout position. The adapter never changes the selection itself, so the listener must call
 * setSelectedPosition and then notify.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {
    private List<QDLocationBean> locations;
    private OnItemClickListener listener;
    private int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        // Does not notify; rows show the new check mark only after the caller notifies.
        this.selectedPosition = selectedPosition;
    }

    public LocationAdapter(List<QDLocationBean> locations) {
        this.locations = locations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LocationViewHolder) holder, position);
    }

    public LocationViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_location_item, parent, false);
        return new LocationViewHolder(view);
    }

    public void bindItem(LocationViewHolder holder, int position) {
        // Both branches set visibility because holders are reused; without the else, a recycled
        // holder could keep an old check mark.
        if (position == selectedPosition) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        holder.sampleText.setText(locations.get(position).getSampleLocationInfo());
        holder.detailText.setText(locations.get(position).getDetailLocationInfo());
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sampleText;
        private TextView detailText;
        private ImageView checkedIcon;
        private RelativeLayout itemLayout;

        public LocationViewHolder(View itemView) {
            super(itemView);
            sampleText = (TextView) itemView.findViewById(R.id.tv_sample_location);
            detailText = (TextView) itemView.findViewById(R.id.tv_detail_location);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_location_item);
            // The click listener is set once per holder rather than on each bind, and it reads the
            // position at click time.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition gives the position as currently laid out, so the index is read
                // when the tap happens rather than fixed when the holder was created.
                listener.onItemClick(getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
