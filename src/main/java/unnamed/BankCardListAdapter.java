/*
 * Shows bank cards held as a Gson JsonArray of objects, one row per card, reusing recycled rows
 * through a BankCardViewHolder stored as the view tag. setCards replaces the whole array and
 * deleteCard drops one entry, and both refresh the list. Tapping a row's action view passes that
 * row's position to the hosting activity's unbind sheet, so the context given to the constructor
 * must be a QDWalletBankCardActivity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qd.kit.R;
import com.qd.kit.activity.QDWalletBankCardActivity;

public class BankCardListAdapter extends BaseAdapter {
    private Context context;
    private JsonArray cards;

    public BankCardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null array, before setCards is first called, counts as an empty list.
        return this.cards == null ? 0 : this.cards.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getCard(position);
    }

    public JsonObject getCard(int position) {
        return this.cards.get(position).getAsJsonObject();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ll_bank_card, null);
            holder = new BankCardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }
        JsonObject node = this.cards.get(position).getAsJsonObject();
        if (node.has("bank_name")) {
            holder.nameView.setText(node.get("bank_name").getAsString());
        } else {
            holder.nameView.setText("");
        }
        if (node.has("card_type")) {
            // card_type 2 gets the first fixed label; any other number, such as 1, gets the
            // second.
            if (node.get("card_type").getAsInt() == 2) {
                holder.typeView.setText("储蓄卡");
            } else {
                holder.typeView.setText("信用卡");
            }
        } else {
            holder.typeView.setText("");
        }
        if (node.has("card_no")) {
            // The field's text is appended to the mask with no space between them: "1234" shows as
            // "**** **** ****1234".
            holder.numberView.setText("**** **** ****" + node.get("card_no").getAsString());
        } else {
            holder.numberView.setText("");
        }
        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // so a recycled row always acts on the card it now shows.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QDWalletBankCardActivity) context).showUnbindSheet(position);
            }
        });
        return convertView;
    }

    public void setCards(JsonArray cards) {
        this.cards = cards;
        this.notifyDataSetChanged();
    }

    public void deleteCard(int position) {
        this.cards.remove(position);
        this.notifyDataSetChanged();
    }
}
