/*
 * Adapter for the my-cards screen, where each item is either an add-card placeholder or a full
 * card view. getView binds a recycled or newly inflated bank_detail_item through
 * BankDetailViewHolder. It then sets texts, visibility and the two-part background from the card's
 * mode, usage, sign status, auth status and bank code. The Add, Delete and Update click listeners
 * turn clicks into OnCardActionListener calls; they read the package-private listener field at
 * click time, so setListener may be called after rows are bound.
 */
package com.norrilor.kypay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.beans.BankBean;

import java.util.List;

/**
 * 我的银行卡,用户银行卡详细信息
 */
public class BankDetailAdapter extends BaseAdapter {

    /**
     * Read by the three click listener classes; while it is null, card actions are dropped without
     * effect.
     */
    OnCardActionListener listener = null;
    /* 银行卡列表 */
    private List items;
    private Context context;

    public BankDetailAdapter(
            Context context,
            List items) {

        // context is used for inflation and string lookups, so it must be non-null before any row
        // is bound.
        this.context = context;
        this.items = items;
    }

//    设置监听（仅做存储）
    public void setListener(OnCardActionListener listener) {

        // The value is only stored and no rows are redrawn, but existing click listeners see it on
        // their next click.
        this.listener = listener;
    }

    @Override
    public int getCount() {

        // items must be non-null; getCount and getView read it directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, not card identities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankDetailViewHolder viewHolder;
        // Every child view is looked up once here and kept in the holder; reused rows take the
        // holder from the tag.
        if (convertView == null){
            // Inflated against the parent without attaching, so the row's layout params come from
            // the list and the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.bank_detail_item, parent, false);
            viewHolder = new BankDetailViewHolder();

            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.bank_icon);
            viewHolder.styleView = (TextView) convertView.findViewById(R.id.bank_style);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.bank_number);
            viewHolder.authView = (TextView) convertView.findViewById(R.id.authentication_ok);
            viewHolder.signView = (TextView) convertView.findViewById(R.id.signing_failed);

            viewHolder.repaymentView = (ImageView) convertView.findViewById(R.id.repayment_text);
            viewHolder.withdrawView = (ImageView) convertView.findViewById(R.id.withdraw_deposit);

            viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.bank_delete_linear);
            viewHolder.updateLayout = (LinearLayout) convertView.findViewById(R.id.bank_update_linear);
            viewHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.bank_top_relative);
            viewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bank_bottom_relative);
            viewHolder.addView = convertView.findViewById(R.id.card_add);
            viewHolder.normalView = convertView.findViewById(R.id.card_normal);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BankDetailViewHolder) convertView.getTag();
        }
        //取出当前位置的银行卡
        BankBean bankCard = (BankBean)items.get(position);
        // MODE_EDIT marks the add-card placeholder: the normal card area is hidden, and a fresh
        // AddCardClickListener is attached on each bind so that it refers to the item now shown.
        if ("MODE_EDIT".equals(bankCard.getMode())) {
            viewHolder.addView.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the placeholder row takes only the add view's height.
            viewHolder.normalView.setVisibility(View.GONE);
            viewHolder.addView.setOnClickListener(new AddCardClickListener(this, bankCard));
            
        } else {
            // Both visibilities are set on every bind because a recycled row may have been a
            // placeholder before.
            viewHolder.addView.setVisibility(View.GONE);
            viewHolder.normalView.setVisibility(View.VISIBLE);
            //给这些视图添加信息
            viewHolder.nameView.setText(bankCard.getUserName());
            viewHolder.styleView.setText(bankCard.getBankName());
            String cardNumber = bankCard.getCardNumber();
            // Shows only the last four characters; for example, 123456789 gives the tail-number
            // label followed by 6789. The number must have at least four characters, or substring
            // throws.
            viewHolder.numberView.setText(context.getResources().getString(R.string.Tail_number) + cardNumber.substring(cardNumber.length()-4,cardNumber.length()));
            //判断银行卡用处，可用于付款/收款
            viewHolder.updateLayout.setVisibility(View.INVISIBLE);
            // pay shows the repayment icon only, with delete hidden. A usage other than pay,
            // receive or both leaves the icons and delete visibility untouched.
            if ("pay".equals(bankCard.getUsage())) {
                viewHolder.repaymentView.setVisibility(View.VISIBLE);
                viewHolder.withdrawView.setVisibility(View.GONE);
                viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
            } else if ("receive".equals(bankCard.getUsage())) {
                // receive shows the withdraw icon with both the update and delete actions.
                viewHolder.repaymentView.setVisibility(View.GONE);
                viewHolder.withdrawView.setVisibility(View.VISIBLE);
                viewHolder.updateLayout.setVisibility(View.VISIBLE);
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            } else if ("both".equals(bankCard.getUsage())) {
                // both shows both icons, keeps delete hidden, and shows update only for auth
                // status 2 or 3.
                viewHolder.repaymentView.setVisibility(View.VISIBLE);
                viewHolder.withdrawView.setVisibility(View.VISIBLE);
                // Status 2 is the auth-failed text and 3 the auth-success text, per the auth
                // mapping below.
                if (bankCard.getAuthStatus() == 2 || bankCard.getAuthStatus() == 3){//认证
                    viewHolder.updateLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
            }
            //签约状态（未签约、签约失败、签约成功、待签约）
            if (bankCard.getSignStatus() == 0){
                // Sign status 0 selects the unsigned text, and values 1 to 4 below select their
                // own strings; any other value sets no text on this bind.
                viewHolder.signView.setText(context.getResources().getString(R.string.unsigned_status));
            } else if (bankCard.getSignStatus() == 1){
                viewHolder.signView.setText(context.getResources().getString(R.string.bank_sign));
            } else if (bankCard.getSignStatus() == 2){
                viewHolder.signView.setText(context.getResources().getString(R.string.bank_failed_contract));
            } else if (bankCard.getSignStatus() == 3){
                viewHolder.signView.setText(context.getResources().getString(R.string.bank_contract_success));
            } else if (bankCard.getSignStatus() == 4){
                viewHolder.signView.setText(context.getResources().getString(R.string.to_be_signed));
            }
            //认证状态（未认证、认证审核中、认证失败、认证成功）
            if (bankCard.getAuthStatus() == 0){
                // Auth status 0 to 3 each select a string; any other value sets no text on this
                // bind.
                viewHolder.authView.setText(context.getResources().getString(R.string.no_authentication));
            } else if (bankCard.getAuthStatus() == 1){
                viewHolder.authView.setText(context.getResources().getString(R.string.bank_accreditation));
            } else if (bankCard.getAuthStatus() == 2){
                viewHolder.authView.setText(context.getResources().getString(R.string.bank_authentication_failed));
            } else if (bankCard.getAuthStatus() == 3){
                viewHolder.authView.setText(context.getResources().getString(R.string.bank_certification_success));
            }
            //通过匹配关键字将关键词与文件名匹配
            if (bankCard.getBankCode().equalsIgnoreCase("psbc")){//邮政
                // getBankCode must be non-null. Codes compare case-insensitively, so PSBC or psbc
                // both pick the youzheng top and bottom images; a code not in this list sets no
                // background on this bind.
                viewHolder.topLayout.setBackgroundResource(R.drawable.youzheng_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.youzheng_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("cncb")){//中信
                viewHolder.topLayout.setBackgroundResource(R.drawable.zhongxin_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.zhongxin_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("cmbc")){//民生
                viewHolder.topLayout.setBackgroundResource(R.drawable.minsheng_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.minsheng_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("cmb")){//招商
                viewHolder.topLayout.setBackgroundResource(R.drawable.zhaoshang_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.zhaoshang_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("abc")){//农业
                viewHolder.topLayout.setBackgroundResource(R.drawable.nongye_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.nongye_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("ccb")){//建设
                viewHolder.topLayout.setBackgroundResource(R.drawable.jianshe_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.jianshe_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("boc")){//中国
                viewHolder.topLayout.setBackgroundResource(R.drawable.zhongguo_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.zhongguo_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("icbc")){//工商
                viewHolder.topLayout.setBackgroundResource(R.drawable.gongshang_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.gongshang_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("bcm")){//交通
                viewHolder.topLayout.setBackgroundResource(R.drawable.jiaotong_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.jiaotong_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("ceb")){//光大
                viewHolder.topLayout.setBackgroundResource(R.drawable.guangda_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.guangda_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("hxb")){//华夏
                viewHolder.topLayout.setBackgroundResource(R.drawable.huaxia_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.huaxia_bottom);
            } else if (bankCard.getBankCode().equalsIgnoreCase("cib")){//兴业
                viewHolder.topLayout.setBackgroundResource(R.drawable.xingye_top);
                viewHolder.bottomLayout.setBackgroundResource(R.drawable.xingye_bottom);
            }
            //点击事件，删除
            viewHolder.deleteLayout.setOnClickListener(new DeleteCardClickListener(this, bankCard));
            //点击事件，修改
            viewHolder.updateLayout.setOnClickListener(new UpdateCardClickListener(this, bankCard));
        }
        return convertView;
    }
}
