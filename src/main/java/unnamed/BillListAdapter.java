/*
 * Lists wallet bill records from a Gson JsonArray, one row per record, each with a title, a signed
 * and coloured amount and a date string. The title comes from memo when present, and otherwise
 * from a fixed label chosen by the oid_biz code. setRecords appends each later batch to the first
 * array it was given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qd.kit.R;

public class BillListAdapter extends BaseAdapter {
    private Context context;
    private JsonArray records;

    public BillListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getRecord(position);
    }

    public JsonObject getRecord(int position) {
        return this.records.get(position).getAsJsonObject();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ll_wallet_bill, null);
            holder = new BillViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }
        JsonObject node = this.records.get(position).getAsJsonObject();
        if (node.has("memo")) {
            holder.titleView.setText(node.get("memo").getAsString());
        } else {
            // Records without memo must carry oid_biz as a number, because an absent field makes
            // get return null and the call fail. Codes not listed here leave the title blank.
            int oidBiz = node.get("oid_biz").getAsInt();
            if (oidBiz == 110001) {
                holder.titleView.setText("充值");
            } else if (oidBiz == 101001) {
                holder.titleView.setText("商品销售");
            } else if (oidBiz == 107001) {
                holder.titleView.setText("付款");
            } else if (oidBiz == 202000) {
                holder.titleView.setText("提现");
            } else if (oidBiz == 301000) {
                holder.titleView.setText("转账");
            } else if (oidBiz == 301001) {
                holder.titleView.setText("我要付款");
            } else if (oidBiz == 301002) {
                holder.titleView.setText("我要收款");
            } else {
                holder.titleView.setText("");
            }
        }
        // flag_dc 0 takes amt_inoccur with a + in blue; any other value takes amt_outoccur with a
        // - in red, so an outgoing "50.00" shows as "-50.00". Both flag_dc and dt_billtrans must
        // be present.
        if (node.get("flag_dc").getAsInt() == 0) {
            // 资金流入
            String amount = node.get("amt_inoccur").getAsString();
            holder.amountView.setText("+" + amount);
            holder.amountView.setTextColor(Color.BLUE);
        } else {
            String amount = node.get("amt_outoccur").getAsString();
            holder.amountView.setText("-" + amount);
            holder.amountView.setTextColor(Color.RED);
        }
        holder.dateView.setText(node.get("dt_billtrans").getAsString());
        return convertView;
    }

    public void setRecords(JsonArray records) {
        // The first call keeps the passed array itself, and later calls addAll into it, so that
        // first array is changed by every later batch.
        if (this.records == null) {
            this.records = records;
        } else {
            this.records.addAll(records);
        }
        this.notifyDataSetChanged();
    }
}
