/*
 * Binds a list of Vehicle records to the rows of a device list, inflating a fresh row on every
 * getView call. The type field picks the row variant: 2 adds a group header above the first row of
 * each group, 1 hides the name, icon and group area, and any other value shows the name. The row
 * buttons do nothing themselves; they pass the tapped view, the row position and the Vehicle to
 * the SubClickListener set through setsubClickListener. Callers replace the whole list through
 * setDatas or setList, and both refresh the list view.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.UtilData;
import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表Adapter
 *
 */
public class EXSheBeiAdapter extends BaseAdapter {
	private Context context;
	private List<Vehicle> list;
	private SubClickListener subClickListener;
	/**
	 * Read on every getView call, so a change through setType shows on the next redraw; setType
	 * does not request that redraw itself.
	 */
	private int type;// 列表显示类型

	public List<Vehicle> getList() {
		return list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public EXSheBeiAdapter(Context context, int type) {
		this.context = context;
		// Starts empty so getCount returns 0 before any data arrives.
		list = new ArrayList<Vehicle>();
		this.type = type;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show on the next redraw;
	 * has the same effect as setList.
	 */
	public void setDatas(List<Vehicle> datas) {
		list = datas;
		notifyDataSetChanged();
	}

	public void setList(List<Vehicle> objects) {
		this.list = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so the GONE
		// settings below never need undoing for another item.
		convertView = LayoutInflater.from(context).inflate(
                R.layout.ex_item_shebei, null);
		// 根据position，显示分组，如果type为2
		LinearLayout ll_group = (LinearLayout) convertView
				.findViewById(R.id.ll_group);
		// The header rule only compares a row with the previous one, so rows of one group must sit
		// next to each other. Example: gids 5,5,7 show a header at positions 0 and 2 and hide it
		// at 1.
		if (type == 2) {
			TextView tv_groupName = (TextView) convertView
					.findViewById(R.id.tv_groupName);
			// 第一项、第一条数据与上一条分组不一样再显示
			if (position == 0
					|| (list.get(position).getGid() != list.get(position-1).getGid())) {
				tv_groupName.setText(list.get(position).getGname());
			}else{
				ll_group.setVisibility(View.GONE);
			}
		} else {
			ll_group.setVisibility(View.GONE);
		}

		TextView vhcnametext;
		TextView groupnametext;
		LinearLayout linearLayout;// 设备下方的布局
		TextView vhcsimtext;
		TextView vhcdirtext;
		TextView tv_recvtime; // 接收时间
		TextView tv_gpstime;
		TextView tv_state; // 状态
		TextView tv_speed; // 速度
		TextView tv_info; // 信息
		TextView tv_temp;// 温度
		TextView tv_oil;
		TextView tv_totalMileage; // 总里程
		TextView tv_dayMileage; // 日里程
		LinearLayout vhcdl;// 分组下方的布局
		TextView tv_youxiang12;// 油箱
		ImageView vhcico;

		TextView jingweidutext;
		TextView shebeibianhaotext;
		LinearLayout guijibt; // 轨迹
		LinearLayout minglingbt; // 命令
		LinearLayout xiangqingbt;// 详情
		LinearLayout zhuizongbt;// 追踪

		vhcico = (ImageView) convertView.findViewById(R.id.vhc_ico); // 图标
		vhcnametext = (TextView) convertView.findViewById(R.id.tv_vhcname);
		groupnametext = (TextView) convertView.findViewById(R.id.groupnametext);
		linearLayout = (LinearLayout) convertView.findViewById(R.id.linear);

		vhcsimtext = (TextView) convertView.findViewById(R.id.vhcsimtext);
		vhcdirtext = (TextView) convertView.findViewById(R.id.vhcdirtext);
		tv_recvtime = (TextView) convertView.findViewById(R.id.tv_recvtime);
		tv_gpstime = (TextView) convertView.findViewById(R.id.tv_gpstime);

		tv_state = (TextView) convertView.findViewById(R.id.tv_state);
		tv_speed = (TextView) convertView.findViewById(R.id.tv_speed);
		tv_info = (TextView) convertView.findViewById(R.id.tv_info);
		tv_temp = (TextView) convertView.findViewById(R.id.tv_temp);
		tv_oil = (TextView) convertView.findViewById(R.id.tv_oil);
		tv_dayMileage = (TextView) convertView.findViewById(R.id.tv_dayMileage);
		tv_totalMileage = (TextView) convertView
				.findViewById(R.id.tv_totalMileage);
		vhcdl = (LinearLayout) convertView.findViewById(R.id.fenzulayout);// 分组下方的布局
		tv_youxiang12 = (TextView) convertView.findViewById(R.id.tv_youxiang12);

		jingweidutext = (TextView) convertView
				.findViewById(R.id.jingweidutext);
		shebeibianhaotext = (TextView) convertView
				.findViewById(R.id.shebeibianhaotext);
		guijibt = (LinearLayout) convertView.findViewById(R.id.guijibt);
		minglingbt = (LinearLayout) convertView.findViewById(R.id.minglingbt);
		xiangqingbt = (LinearLayout) convertView
				.findViewById(R.id.xiangqingbt);
		zhuizongbt = (LinearLayout) convertView.findViewById(R.id.zhuizongbt);


		final Vehicle vhc = list.get(position);
		// When this flag is true, the lower area is hidden and the icon further down is read
		// directly from getIcon as a drawable id.
		if (vhc.getIsBtFenzuReuqest() == true) {
			linearLayout.setVisibility(View.GONE);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
		}
		// The listener is checked when the click happens, not when the row is drawn, so a listener
		// set after drawing still gets clicks; position and vhc are the values captured by this
		// getView call.
		guijibt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subClickListener != null)
					subClickListener.OnguijiicClickListener(v, position, vhc);

			}
		});
		minglingbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subClickListener != null)
					subClickListener.OnminglingicClickListener(v, position,
							vhc);
			}
		});
		xiangqingbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subClickListener != null)
					subClickListener.OnxiangqingicClickListener(v, position,
							vhc);
			}
		});
		zhuizongbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subClickListener != null)
					subClickListener.OnzhuizongicClickListener(v, position,
							vhc);
			}
		});

		// type为1时隐藏设备名称、图标和分组下方的布局，否则显示设备名称
		if (type == 1) {
			// The icon is still assigned further down even though it is hidden here.
			vhcnametext.setVisibility(View.GONE);
			vhcico.setVisibility(View.GONE);
			vhcdl.setVisibility(View.GONE);

		} else {
			// Example: name "A12" and gprs "860" give "A12  [860]", with two spaces before the
			// bracket.
			vhcnametext.setText(vhc.getName() + "  [" + vhc.getGprs() + "]");
		}

		// The direction text below unboxes getDirect and getSpeed with intValue and floatValue, so
		// both must be non-null or this row throws.
		groupnametext.setText(vhc.getGname());// 分组名称
		// 手机号码
		vhcsimtext.setText(vhc.getMobile());
		// 方向
		vhcdirtext.setText(UtilData.getDiscriptionString(context, vhc
				.getDirect().intValue(), vhc.getSpeed().floatValue()));
		// 时间
		tv_recvtime.setText(vhc.getRecvtime());
		tv_gpstime.setText(vhc.getGpstime());
		// 状态
		if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
			// Only en-US and zh-TW get translated state text; any other language shows the state
			// text unchanged.
			tv_state.setText(AttrToEnglish.stateReplace(vhc.getState()));
		} else if ("zh-TW".equals(AttrToEnglish.getLocaleLanguage())) {
			tv_state.setText(AttrToEnglish.stateReplaceTw(vhc.getState()));
		} else {
			tv_state.setText(vhc.getState());
		}

		// 经纬度
		jingweidutext.setText(vhc.getLat() + "," + vhc.getLng());
		shebeibianhaotext.setText(vhc.getGprs());
		// 速度
		tv_speed.setText(vhc.getSpeed() + "");
		// 信息
		tv_info.setText(vhc.getInfo());
		// The oil MN values are truncated by intValue and must be non-null. Example: oil1 20.5 and
		// oilMN1 150.9 give the tank1 label, a tab, then "20.5(150)".
		String tankString = context.getString(R.string.tank1) + "\t"
				+ vhc.getOil1() + "(" + vhc.getOilMN1().intValue() + ")" + "\t"
				+ context.getString(R.string.tank2) + "\t" + vhc.getOil2()
				+ "(" + vhc.getOilMN2().intValue() + ")";
		tv_youxiang12.setText(tankString);
		// 温度
		String tempString = "";
		// Sensor indexes 0 to 4 are passed with their values, and each returned piece is appended
		// in that order with no separator added here.
		tempString = tempString + HelpUtil.CalcTemp(vhc.getTemp(), 0, context);
		tempString = tempString + HelpUtil.CalcTemp(vhc.getTemp1(), 1, context);
		tempString = tempString + HelpUtil.CalcTemp(vhc.getTemp2(), 2, context);
		tempString = tempString + HelpUtil.CalcTemp(vhc.getTemp3(), 3, context);
		tempString = tempString + HelpUtil.CalcTemp(vhc.getTemp4(), 4, context);
		tv_temp.setText(tempString);
		// 油量
		String oilString = "";
		// The plain oil value is appended first, with no label.
		if (vhc.getOil() != null) {
			String oil;
			try {
				oil = vhc.getOil() + "";
				oilString += oil;
			} catch (Exception e) {
			}
		}
		// Example: oil1 35.5 and oil2 0 append the oil label with its colon removed, then "1:35.5
		// "; tank 2 is skipped because it is not above zero.
		if (vhc.getOil1() != null) {
			if (vhc.getOil1() > 0) {
				String oil1txt = context.getString(R.string.oil).replace(":", "") + "1:";
				oilString += oil1txt + vhc.getOil1() + " ";
			}
		}
		if (vhc.getOil2() != null) {
			if (vhc.getOil2() > 0) {
				String oil2txt = context.getString(R.string.oil).replace(":", "") + "2:";
				oilString += oil2txt + vhc.getOil2() + " ";
			}
		}
		// The pair is appended only when both tanks are exactly zero, e.g. oilMN1 120.7 and oilMN2
		// 80 give "(120/80)".
		if (vhc.getOil1() != null && vhc.getOil1().doubleValue() == 0.0) {
			if (vhc.getOil2() != null && vhc.getOil2().doubleValue() == 0.0) {
				oilString += "(" + vhc.getOilMN1().intValue() + "/" + vhc.getOilMN2().intValue()
						+ ")";
			}
		}
		tv_oil.setText(oilString);
		String dayMileageString = "";
		// Zero or negative distances show "0"; e.g. -3 displays "0".
		if (vhc.getDistance() <= 0) {
			dayMileageString = "0";
		} else {
			dayMileageString = vhc.getDistance() + "";
		}
		tv_dayMileage.setText(dayMileageString);
		tv_totalMileage.setText(vhc.getTotalDistance() + "");

		if (vhc.getIsBtFenzuReuqest() == false) {
			// Kept as the base name if EXMapTool throws while working out the state-based icon.
			String icon = "gray_0";
			try {
				icon = EXMapTool.getVhcIcon(EXMapTool.getIconState(vhc), vhc);
			} catch (Exception e) {
			}
			// The icon code picks a name prefix: 116 gives b_, 117 c_, 118 e_, 119 f_, 3 r_, 0
			// keeps the base name, and any other code gets a_. Example: code 117 with base
			// "gray_0" becomes "c_gray_0".
			if (vhc.getIcon() == 116) {
				icon = "b_" + icon;
			} else if (vhc.getIcon() == 117) {
				icon = "c_" + icon;
			} else if (vhc.getIcon() == 118) {
				icon = "e_" + icon;
			} else if (vhc.getIcon() == 119) {
				icon = "f_" + icon;
			} else if (vhc.getIcon() == 3) {
				icon = "r_" + icon;
			} else if (vhc.getIcon() == 0) {

			} else {
				icon = "a_" + icon;
			}

			try {
				// getIdentifier returns 0 when the app package has no drawable with that name.
				// getDrawable(0) then throws Resources.NotFoundException, which is dropped, and
				// the icon keeps the layout's default image.
				int resId = context.getResources().getIdentifier(icon,
						"drawable", "cn.monitor.beij006");
				vhcico.setImageDrawable(context.getResources().getDrawable(
						resId));
			} catch (Exception e) {
			}
		} else {
            // Rows flagged as group requests use getIcon directly as a resource id, with no catch
            // around the lookup.
            vhcico.setImageDrawable(context.getResources().getDrawable(vhc.getIcon()));
		}

		return convertView;
	}

	/**
	 * Can be called at any time, because each click reads the current value.
	 */
	public void setsubClickListener(SubClickListener subClickListener) {
		this.subClickListener = subClickListener;
	}

	// 实现按钮的的监听接口
	public interface SubClickListener {
		/**
		 * Each callback receives the tapped button, the row position, and the Vehicle that was
		 * bound when the row was drawn.
		 */
		public abstract void OnguijiicClickListener(View v, int position,
				Vehicle vhc);

		public abstract void OnminglingicClickListener(View v, int position,
				Vehicle vhc);

		public abstract void OnxiangqingicClickListener(View v, int position,
				Vehicle vhc);

		public abstract void OnzhuizongicClickListener(View v, int position,
				Vehicle vhc);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow an item when the list is replaced.
		return position;
	}

}
