package com.cyneren.wfx.module.post;

/**
 * The dynamic tab of the base enterprise and base Mengmeng editions; it takes PostFragment's
 * arguments.
 */
public class MMZLPostFragment extends PostFragment {
}
