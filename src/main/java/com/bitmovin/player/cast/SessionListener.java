/*
 * Package-private alias of CastSessionListener that adds no members of its own.
 */
package com.bitmovin.player.cast;

import com.bitmovin.player.cast.session.CastSessionListener;

abstract class SessionListener extends CastSessionListener {
}
