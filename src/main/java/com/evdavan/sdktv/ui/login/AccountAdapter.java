/*
 * Feeds a drop-down list of accounts. setAdapterData swaps in a list and refreshes it, and getView
 * binds each row's platform icon, nickname and delete icon and wires click, focus and key
 * listeners. Clicks report the row position, and focus swaps the icons and text colour between the
 * focused and normal states. A delete, driven by the key listener, removes the account from the
 * database or hides the temporary one, drops it from the list, refreshes and then tells the delete
 * listener. The list passed in is kept and changed in place, so the caller's list loses deleted
 * accounts too.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.system.AbstractActivityTV;
import com.evdavan.sdktv.util.PreferenceUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.view.ViewDeleteImageView;

import java.util.List;

/**
 *         ClassName: AccountAdapter.java
 *         Function: 展示历史登录账号适配器
 */
public class AccountAdapter extends BaseAdapter {

    private Context mContext;
    private List<Account> mAccounts;
    private LayoutInflater mInflater;
    private IAccountClickListener mIAccountClickListener;
    private IAccountDeleteListener mIAccountDeleteListener;
    /**
     * Overwritten by every getView call and used only to bind the row being built; the listeners
     * read the account again through getItem(position).
     */
    private Account mCurrentAccount;
    //删除键连续点击计数器
    private int mCount;

    /**
     * Both listeners start unset and must be given through the setters.
     */
    public AccountAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setAdapterData(List<Account> mAccounts) {
        this.mAccounts = mAccounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return mAccounts == null || mAccounts.isEmpty() ? 0 : mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list or when position equals the count.
        return getCount() == 0 || position == getCount() ? null : mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        
        mCurrentAccount = (Account) getItem(position);
        // A new row is inflated only when no recycled view is offered; its holder rides in the
        // view's tag for reuse.
        if(view == null) {
            view = mInflater.inflate(ResourceUtil.getResLayoutId("lib_list_drop_down_item"), null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(ResourceUtil.getResViewId("username"));
            holder.logo = (ImageView) view.findViewById(ResourceUtil.getResViewId("logo"));
            holder.delete = (ImageView) view.findViewById(ResourceUtil.getResViewId("delete"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.logo.setImageResource(getAccountLogo(mCurrentAccount, false));

        String userName = mCurrentAccount.getUserNickname();
        holder.name.setText(userName);
        holder.delete.setBackgroundResource(ResourceUtil.getResDrawableId("lib_account_delete_normal"));

        // Makes the row reachable by D-pad focus, so its focus and key listeners fire.
        view.setFocusable(true);

        // Listeners are set again on every bind, so a recycled view reports its new position. The
        // click listener is called without a check and must be set before any click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIAccountClickListener.onItemClick(position);
            }
        });

        final ViewHolder finalHolder = holder;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The account is fetched at focus time, not taken from the bind, so it matches the
                // list as it is then.
                setFocusBackground(
                        (Account) getItem(position),
                        finalHolder.logo,
                        finalHolder.name,
                        finalHolder.delete,
                        hasFocus);
            }
        });

        // A delete needs four DPAD_RIGHT presses in a row: the fourth starts the delete animation.
        // After that, CENTER or ENTER deletes the item. Any other key resets the count. The count
        // is shared by all rows, and only key downs count.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Example: four RIGHT presses count 1, 2, 3, 4 and start the animation at 4. A
                // fifth makes 5 without restarting it, and CENTER then still deletes, since the
                // test is at least 4.
                if(keyCode == AbstractActivityTV.KEYCODE_DPAD_RIGHT) {
                    mCount ++;
                    if(mCount == 4) {
                        ((ViewDeleteImageView) finalHolder.delete).startAnimation();
                    }
                } else if (keyCode == AbstractActivityTV.KEYCODE_DPAD_CENTER || keyCode == AbstractActivityTV.KEYCODE_DPAD_ENTER){
                    if(mCount >= 4) {
                        // Without a delete listener, CENTER after four RIGHT presses only stops
                        // the animation and resets the count; nothing is deleted.
                        if(mIAccountDeleteListener != null) {
                            // A platform of -1 marks the temporary account, which is only hidden
                            if(((Account) getItem(position)).getUserPlatform() == Account.PLATFORM_TEMP) {
                                PreferenceUtil.AppPreferenceUtil.setAppInfoTempAccountIsShow(mContext, false);
                            } else {
                                DatabaseManager.getInstance(mContext).deleteAccount(((Account) getItem(position)).getUserId());
                            }
                            // Read before the removal, so the listener gets the account that was
                            // removed.
                            Account account = (Account) getItem(position);
                            mAccounts.remove(account);
                            // Refreshes the rows before the listener is told, so it sees the
                            // shortened list.
                            notifyDataSetChanged();
                            mIAccountDeleteListener.onItemAccountDelete(account);

                        }
                    }
                    ((ViewDeleteImageView) finalHolder.delete).stopAnimation();
                    // The count resets after every CENTER or ENTER, whether or not a delete
                    // happened.
                    mCount = 0;
                } else {
                    mCount = 0;
                    ((ViewDeleteImageView) finalHolder.delete).stopAnimation();
                }
                // Keys are never consumed, so default handling such as focus movement still gets
                // them.
                return false;
            }
        });

        return view;
    }

    /**
     * A null account, from a position past the list, leaves the row's look unchanged.
     */
    private void setFocusBackground(Account account, ImageView logo, TextView name, ImageView delete,  boolean hasFocus) {
        if(account != null) {
            logo.setImageResource(getAccountLogo(account, hasFocus));
            name.setTextColor(hasFocus ?
                    name.getContext().getResources()
                            .getColorStateList(ResourceUtil.getResColorId("lib_verification_text_red")) :
                    name.getContext().getResources()
                            .getColorStateList(ResourceUtil.getResColorId("lib_verification_text_brown")));
            delete.setBackgroundResource(hasFocus ?
                    ResourceUtil.getResDrawableId("lib_account_delete_focus") :
                    ResourceUtil.getResDrawableId("lib_account_delete_normal"));
        }
    }

    /**
     * Platform values -1 and 0 both use the evdavan icons; any value outside -1 to 3 returns -1.
     */
    private int getAccountLogo(Account account, boolean hasFocus) {
        // Each case picks the focused or normal drawable by hasFocus, with names resolved through
        // ResourceUtil.
        int logoId = -1;
        switch (account.getUserPlatform()) {
            case Account.PLATFORM_TEMP :
                logoId = hasFocus ?
                        ResourceUtil.getResDrawableId("lib_login_focus_icon_evdavan") :
                        ResourceUtil.getResDrawableId("lib_login_normal_icon_evdavan");
                break;
            case Account.PLATFORM_EVDAVAN :
                logoId = hasFocus ?
                        ResourceUtil.getResDrawableId("lib_login_focus_icon_evdavan") :
                        ResourceUtil.getResDrawableId("lib_login_normal_icon_evdavan");
                break;
            case Account.PLATFORM_QQ :
                logoId = hasFocus ?
                        ResourceUtil.getResDrawableId("lib_login_focus_icon_qq") :
                        ResourceUtil.getResDrawableId("lib_login_normal_icon_qq");
                break;
            case Account.PLATFORM_SINA :
                logoId = hasFocus ?
                        ResourceUtil.getResDrawableId("lib_login_focus_icon_sina") :
                        ResourceUtil.getResDrawableId("lib_login_normal_icon_sina");
                break;
            case Account.PLATFORM_PWRD :
                logoId = hasFocus ?
                        ResourceUtil.getResDrawableId("lib_login_focus_icon_wanmei") :
                        ResourceUtil.getResDrawableId("lib_login_normal_icon_wanmei");
                break;
        }
        return logoId;
    }

    /**
     * Caches each row's three child views, so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        private ImageView logo;
        private TextView name;
        private ImageView delete;
    }

    /**
     * Replaces any earlier listener; until one is set, deletes are ignored.
     */
    public void setOnItemDeleteListener(IAccountDeleteListener mIAccountDeleteListener) {
        this.mIAccountDeleteListener = mIAccountDeleteListener;
    }

    /**
     * Replaces any earlier listener; rows call it without a null check.
     */
    public void setOnItemClickListener(IAccountClickListener mIAccountClickListener) {
        this.mIAccountClickListener = mIAccountClickListener;
    }

    public interface IAccountDeleteListener {
        void onItemAccountDelete(Account account);
    }

    public interface IAccountClickListener {
        void onItemClick(int position);
    }
}
