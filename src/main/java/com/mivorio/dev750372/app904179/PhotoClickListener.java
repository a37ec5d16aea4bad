/*
 * Single-method callback; implementers receive the tapped position as an int.
 */
package com.mivorio.dev750372.app904179;

/** Told which adapter position of the photo index was tapped. */
public interface PhotoClickListener {
    void openPhoto(int position);
}
