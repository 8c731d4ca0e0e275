/*
 * A fragment whose only behavior is inflating the fragment_bianji layout.
 */
package com.gallabex.gequjianji

import androidx.fragment.app.Fragment

class BianjiFragment : Fragment(R.layout.fragment_bianji)
