/*
 * Handles the bad-word sync notification. It stores the sync id from parameter 0, and only when
 * the ischange property equals 1 does it clear the local bad-word table and refill it from the
 * JSON content.
 */
package com.eldanix.base.command.response;

import android.text.TextUtils;

import com.eldanix.base.bean.QDBadWord;
import com.eldanix.base.database.QDBadWordDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDCmdUtil;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class QDResponseNTE_GBW extends ABSResponse {
	private String syncId;
	
	public QDResponseNTE_GBW(QDResponse qdResponse) {
		super(qdResponse);
	}

	@Override
	protected void transResponse(QDResponse qdResponse) {
		syncId = qdResponse.getParam(0);

		int ischange = qdResponse.getPropToInt("ischange");
		// Any value other than 1 leaves the stored table untouched.
		if(ischange != 1) {
			return;
		}
		
		// 清表
		QDBadWordDao.getInstance().deleteTable();
		
		// The table is already cleared at this point, so empty content leaves it empty rather than
		// restoring the old words.
		if(!TextUtils.isEmpty(qdResponse.getContent())) {
			QDCmdUtil.parseCmdContent(qdResponse, new QDCmdUtil.JsonContent() {
				
				@Override
				public void parseJson(String json) {
					List<QDBadWord> list = QDGson.getGson().fromJson(
							json, (new TypeToken<List<QDBadWord>>() {
							}).getType());
					
					QDBadWordDao.getInstance().insertBadWord(list);
				}
			});
		}
	}

	public String getSyncId() {
		return syncId;
	}
}
