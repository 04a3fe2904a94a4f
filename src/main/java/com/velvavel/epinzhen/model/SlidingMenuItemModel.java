/*
 * A side-menu item identified by a type constant. The type-only constructor maps each of the six
 * constants, 1 to 6, to the activity class it opens. The other constructors set only what they are
 * given and leave the target null until setTargetActivity is called.
 */
package com.velvavel.epinzhen.model;

import com.velvavel.epinzhen.home.InviteActivity;
import com.velvavel.epinzhen.home.OrderListActivity;
import com.velvavel.epinzhen.home.SettingsActivity;
import com.velvavel.epinzhen.home.SystemMessageActivity;
import com.velvavel.epinzhen.order.CouponActivity;
import com.velvavel.epinzhen.user.FeedBackActivity;

/**
 * 侧滑栏菜单子项对象
 * 
 * 
 */
public class SlidingMenuItemModel {
	public static final int TYPE_ORDER_LIST = 1;//我的预约
	public static final int TYPE_SYSTEM_MESSAGE = 2;//系统消息
	public static final int TYPE_FEEDBACK = 3;//我的反馈
	public static final int TYPE_INVITE = 4;//邀请好友
	public static final int TYPE_SETTINGS = 5;//设置
	public static final int TYPE_COUPON = 6;//优惠券
	/**
	 * label is set only through its setter; no constructor fills it.
	 */
	private int type;
	private String label;
	private int iconRes;
	private String name;
	private Class<?> targetActivity;

	/**
	 * Sets the icon, name and type, but does not turn the type into an activity, so targetActivity
	 * stays null.
	 */
	public SlidingMenuItemModel(int iconRes, String name, int type) {
		super();
		this.iconRes = iconRes;
		this.name = name;
		this.type = type;
	}
	
	/**
	 * For example, new SlidingMenuItemModel(TYPE_COUPON) sets type 6 and targetActivity to
	 * CouponActivity.class, while icon, name and label stay unset.
	 */
	public SlidingMenuItemModel(int type) {
		super();
		this.type = type;
		switch (type) {
		case TYPE_ORDER_LIST:
			targetActivity = OrderListActivity.class;
			break;
		case TYPE_SYSTEM_MESSAGE:
			targetActivity = SystemMessageActivity.class;
			break;
		case TYPE_FEEDBACK:
			targetActivity = FeedBackActivity.class;
			break;
		case TYPE_INVITE:
			targetActivity = InviteActivity.class;
			break;
		case TYPE_SETTINGS:
			targetActivity = SettingsActivity.class;
			break;
		case TYPE_COUPON:
			targetActivity = CouponActivity.class;
			break;
		// Any other type value is kept as it is, but the item gets no target activity.
		default:
			break;
		}
	}

	public Class<?> getTargetActivity() {
		return targetActivity;
	}

	public void setTargetActivity(Class<?> targetActivity) {
		this.targetActivity = targetActivity;
	}

	/**
	 * Leaves type at 0, which matches no constant, and every reference field null.
	 */
	public SlidingMenuItemModel() {
		super();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
