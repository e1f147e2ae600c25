/*
 * Abstract fragment type that joins SimpleCoreFragment with the ActivityStarter interface and adds
 * no members of its own.
 */
package com.app.fragment;

import app.base.view.ActivityStarter;

public abstract class CameraFragment extends SimpleCoreFragment implements ActivityStarter {

}
