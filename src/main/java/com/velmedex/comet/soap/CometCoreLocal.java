package com.velmedex.comet.soap;

/**
 * Local interface of CometCore.
 */
public interface CometCoreLocal extends CometCoreRemote {

}
