/*
 * RankingListAdapter binds this to rows in the DOWNLOADING state, where the button shows the pause
 * label. A tap sends the row's gameid to the adapter's handler in a Bundle with what 104.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class PauseClickListener2
    implements android.view.View.OnClickListener
{
	private final int position;
final RankingListAdapter adapter;

PauseClickListener2(RankingListAdapter rankinglistadapter, int i)
{
    adapter = rankinglistadapter;
    position = i;
}

@Override
public final void onClick(View view)
{
	Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("gameid", String.valueOf(((Map) adapter.items.get(position)).get("gameid")));
    message.setData(bundle);
    message.what = 104;
    adapter.handler.sendMessage(message);
}
}
