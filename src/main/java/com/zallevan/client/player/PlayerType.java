package com.zallevan.client.player;

/** The player a stream is played with: the box stream's (ACS) or RTSA's, v1 or v3. */
public enum PlayerType {
    PLAYER_ACS, PLAYER_RTSA, PLAYER_RTSA_V3
}
