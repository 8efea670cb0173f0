package com.zennotia.siam.almuslim.Home;

import com.daimajia.slider.library.Animations.DescriptionAnimation;

// The slider's custom animation: the slide's description shows as the slide comes in.
public class describeSlide extends DescriptionAnimation {
}
