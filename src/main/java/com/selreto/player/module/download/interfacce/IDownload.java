/*
 * Declares a callback that receives a map of download records keyed by Long.
 */
package com.selreto.player.module.download.interfacce;

import com.selreto.player.module.download.model.DownloadVO;

import java.util.Map;

public class IDownload {
	public interface Observer {
		void update(Map<Long, DownloadVO> mVideoHashMap);
	}
}
