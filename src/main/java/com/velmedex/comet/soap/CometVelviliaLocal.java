package com.velmedex.comet.soap;

/**
 * Local interface of CometVelvilia.
 */
public interface CometVelviliaLocal extends CometVelviliaRemote {

}
