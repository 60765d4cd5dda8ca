package com.velmedex.comet.soap;

/**
 * Local interface of CometBatch.
 */
public interface CometBatchLocal extends CometBatchRemote {

}
