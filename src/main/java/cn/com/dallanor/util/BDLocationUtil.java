/*
 * Requests a single location fix from the Baidu location SDK in bd09ll coordinates. It stores the
 * fix as "lon,lat" through PushUtil.saveLoc, logs it, and then calls the subclass's
 * onReceiveLocation. Only fixes whose type is BDLocation.TypeNetWorkLocation or TypeCacheLocation
 * are saved and reported. A null location or any other type ends silently, with no callback.
 */
package cn.com.dallanor.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 获取国内经纬度
 */
public abstract class BDLocationUtil {
	private final static int TypeCacheLocation = 65;
	private Context context;
	
	public BDLocationUtil(Context context){
		this.context = context;
	}

	public void getLocation(){
		// 声明LocationClient类
		final LocationClient locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setPriority(2);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopped on the first delivery, whatever its outcome, so each getLocation yields
				// at most one fix.
				locationClient.stop();
				if (null == location) {
					return;
				}
				// 得到经纬度
				int typecode = location.getLocType();
				if (typecode == BDLocation.TypeNetWorkLocation || typecode == TypeCacheLocation) {
					double la = location.getLatitude();
					double lo = location.getLongitude();
					// Longitude comes first in the saved string.
					PushUtil.saveLoc(context, lo + "," + la);
					Log.ceratePNLog(context, "lat:" + la + "---lon:"+ lo);
					BDLocationUtil.this.onReceiveLocation();
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}
		});
		locationClient.start();
		locationClient.requestLocation();
	}
	
	protected abstract void onReceiveLocation();
}
