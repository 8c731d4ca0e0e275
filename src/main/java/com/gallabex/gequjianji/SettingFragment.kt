/*
 * A fragment whose only behavior is inflating the fragment_setting layout.
 */
package com.gallabex.gequjianji

import androidx.fragment.app.Fragment

class SettingFragment : Fragment(R.layout.fragment_setting)
