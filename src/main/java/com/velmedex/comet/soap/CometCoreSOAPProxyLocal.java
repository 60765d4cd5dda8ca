package com.velmedex.comet.soap;

/**
 * Local interface of the Comet core SOAP proxy.
 */
public interface CometCoreSOAPProxyLocal extends CometCoreSOAPProxyRemote {

}
