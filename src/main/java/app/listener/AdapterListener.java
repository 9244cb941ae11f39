package app.listener;

import com.jalvodex.model.BTSFBCData;
import com.jalvodex.model.BTSList;

/**
 * Receives the remote-config keys no routing rule claimed; the list is null when the key loop is
 * switched off.
 */
public interface AdapterListener {
    void onRemoteConfig(BTSList<BTSFBCData> remoteConfigs);
}
