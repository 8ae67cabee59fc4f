/*
 * Navigation click: starts navigation engine setup and leaves route building to
 * NearMapNavCallback, which reads the context and destination title stored here.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Context;
import android.view.View;

import com.cyvizo.runstar.activity.map.MapUtils;

class NearMapNavListener implements View.OnClickListener {
    final NearMapView owner;
    final Context context;
    final String title;
    NearMapNavListener(NearMapView owner,Context context,String title){
        this.owner=owner;
        this.context=context;
        this.title=title;
    }
    @Override
    public void onClick(View v) {
        MapUtils.initNavi(context, new NearMapNavCallback(this));
    }
}
