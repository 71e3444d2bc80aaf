/*
 * Describes frame-by-frame image sequences and the sounds tied to them. Each static factory fills
 * a new instance with a frame count, a printf-style asset path and optional key frame and sound
 * pairs. PaintView asks getImagePath for each frame index below getTotalFrames, and passes each
 * frame it reaches to playSound. playSound walks the key frames in order through a cursor kept on
 * the instance. That cursor only moves forward, so every sound before the last key frame plays
 * once per instance, and a fresh factory call is needed to hear them again.
 */
package com.obdera.times.trans.free.g2d;

import com.obdera.times.trans.free.SoundMan;

public class Animation
{
	//Animation properties
	private int mTotalFrames = 0;
	/**
	 * Format string given to String.format with one integer; %03d pads it to three digits, so
	 * frame 7 becomes 007.
	 */
	private String mAssetPath;
	private int mFrameOffset = 0;  //added to the frame number when building the image path

	//sounds for the animation frame
	private int[] mKeyFrames = null;
	/**
	 * Sound ids for SoundMan, paired by index with mKeyFrames, so it needs at least as many
	 * entries as mKeyFrames whenever that array is set.
	 */
	private int[] mSounds = null;
	/**
	 * Index into both arrays of the key frame to wait for next; it only moves forward and stops at
	 * the last sound.
	 */
	private int mCurSound = 0;
		
	/**
	 * Private so that instances come only from the static factories below.
	 */
	private Animation() 
	{ 
		mFrameOffset = 0;
	}
	
	public int getTotalFrames() { return mTotalFrames; }
	
	/**
	 * Formats the path with the frame index plus the offset, so with get_PrologueDown (offset 12)
	 * frame 0 gives prologue/ru chang_012.jpg. A path with no specifier, as in get_Listen, comes
	 * back unchanged because String.format ignores extra arguments.
	 */
	public String getImagePath(int no)
	{
		return String.format(mAssetPath , mFrameOffset + no);	
	}
	
	/**
	 * With get_Action1, frame 20 plays sound 3 and moves the cursor to 1. Frame 80 then plays
	 * sound 11, and the cursor would become 2 but is clamped to 1. On a later pass frame 80 plays
	 * sound 11 again while frame 20 no longer matches. Frames must arrive in ascending order, or a
	 * key frame that is skipped is never matched.
	 */
	public void playSound(int frameNo)
	{
		if(mKeyFrames != null  
				&& mKeyFrames[mCurSound] == frameNo)
		{
			SoundMan.getMan().play(mSounds[mCurSound]);
			
			mCurSound ++;
			mCurSound = mCurSound >= mSounds.length? 
							mSounds.length - 1 : mCurSound;
		}
	}
	
	/**
	 * Calls SoundMan's stop once per entry in mSounds; nothing happens when the animation has no
	 * sounds.
	 */
	public void stopSound()
	{
		if(mSounds != null)
		{
			for(int i=0; i<mSounds.length; i++)
			{
				SoundMan.getMan().stop();
			}
		}
	}
	
	//------------Animations -----------------------------------------------
	
	
	//------------Blank---------------------------
	public static Animation get_Blank()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 1;
		retval.mAssetPath = "prologue/kaichang%03d.jpg";
		
		return retval; 
	}
	
	
	//------------Prologue---------------------------
	public static Animation get_Prologue()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 13;
		retval.mAssetPath = "prologue/ru chang_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{10};
		
		return retval; 
	}

	public static Animation get_PrologueDown()
	{
		Animation retval = new Animation();
		
		// Offset 12 with one frame shows only image 012, the last of get_Prologue's 13 frames (000
		// to 012), as a still.
		retval.mFrameOffset = 12;
		retval.mTotalFrames = 1;
		retval.mAssetPath = "prologue/ru chang_%03d.jpg";
		
		return retval; 
	}
	
	public static Animation get_PrologueUp()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 142;
		retval.mAssetPath = "action1/bian xing_%03d.jpg";
		retval.mKeyFrames = new int[]{20,80};
		retval.mSounds = new int[]{3, 11};
		
		return retval; 
	}
	
	//------------idle ---------------------------
	public static Animation get_Idle1()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 30;
		retval.mAssetPath = "idle1/zhan li01_%03d.jpg";
		
		return retval; 
	}
	
	//------------idle ---------------------------
	public static Animation get_Idle2()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 30;
		retval.mAssetPath = "idle2/zhan li02_%03d.jpg";
		return retval; 
	}
	
	//------------idle ---------------------------
	public static Animation get_Idle3()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 30;
		retval.mAssetPath = "idle2/zhan li03_%03d.jpg";
		return retval; 
	}
	
	//-----------listen -------------------------------------------------
	public static Animation get_Listen()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 1;
		// No format specifier, so getImagePath returns this same path for every frame.
		retval.mAssetPath = "listen/ting_000.jpg";
		return retval; 
	}
	
	//------------speak---------------------------
	public static Animation get_Speak()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 21;
		retval.mAssetPath = "speak/shuo_%03d.jpg";
		
		return retval; 
	}
	
	//------------feet---------------------------
	public static Animation get_TouchFeet()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 12;
		retval.mAssetPath = "feet/you jiao_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{5};
		
		return retval; 
	}

	//------------feet2---------------------------
	public static Animation get_TouchFeet2()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 15;
		retval.mAssetPath = "feet2/zuo jiao_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{5};
		
		return retval; 
	}
	
	//------------arms left---------------------------
	public static Animation get_ArmsL()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 10;
		retval.mAssetPath = "armsl/zuo shou_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{5};
		
		return retval; 
	}
	
	//------------Head---------------------------
	public static Animation get_TouchHead()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 6;
		retval.mAssetPath = "head/tou_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{6};
		
		return retval; 
	}
	
	//------------Paizi---------------------------
	public static Animation get_Paizi()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 5;
		retval.mAssetPath = "paizi/paizi_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{9};
		
		return retval; 
	}
    
	//------------action 1---------------------------
	public static Animation get_Action1()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 142;
		retval.mAssetPath = "action1/bian xing_%03d.jpg";
		retval.mKeyFrames = new int[]{20,80};
		retval.mSounds = new int[]{3, 11};
		
		return retval; 
	}
	
	//------------action 2---------------------------
	public static Animation get_Action2()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 78;
		retval.mAssetPath = "action2/bian hui_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{4};
		
		return retval; 
	}
	
	public static Animation get_Action2Down()
	{
		Animation retval = new Animation();
		
		// Offset 77 picks image 077, the last of get_Action2's 78 frames.
		retval.mFrameOffset = 77;
		retval.mTotalFrames = 1;
		retval.mAssetPath = "action2/bian hui_%03d.jpg";
		
		return retval; 
	}
	
	public static Animation get_Action2Up()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 142;
		retval.mAssetPath = "action1/bian xing_%03d.jpg";
		// Same images as get_Action1, but the two sounds start at frames 1 and 75 instead of 20
		// and 80.
		retval.mKeyFrames = new int[]{1,75};
		retval.mSounds = new int[]{3, 11};
		
		return retval; 
	}
	
	//------------action 3---------------------------
	public static Animation get_Action3()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 77;
		retval.mAssetPath = "action3/da niao_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{2};
		
		return retval; 
	}
	
	//-------------action 4----------------------------
	public static Animation get_Action4()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 69;
		retval.mAssetPath = "action4/da ping_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		// A one-element array left at its default value, which key frame 1 hands to SoundMan.
		retval.mSounds = new int[1];
		
		return retval; 
	}
	
	//------------action 5---------------------------
	public static Animation get_Action5()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 123;
		retval.mAssetPath = "action5/tiao wu_%03d.jpg";
		
		return retval; 
	}
	
	//------------belly---------------------------
	public static Animation get_TouchBelly()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 12;
		retval.mAssetPath = "belly/xiong_%03d.jpg";
		retval.mKeyFrames = new int[]{1};
		retval.mSounds = new int[]{1};
		
		return retval; 
	}
	
	//------------dark ---------------------------
	public static Animation get_Dark()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 9;
		retval.mAssetPath = "dark/bianhei%03d.jpg";
		
		return retval; 
	}
	
	//------------dark mode---------------------------
	public static Animation get_DarkMode()
	{
		Animation retval = new Animation();
		
		// Offset 6 with three frames shows images 006 to 008, the last three of get_Dark's nine.
		retval.mFrameOffset = 6;
		retval.mTotalFrames = 3;
		retval.mAssetPath = "dark/bianhei%03d.jpg";
		
		return retval; 
	}
	
	//------------light ---------------------------
	public static Animation get_Light()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 9;
		retval.mAssetPath = "light/bianliang%03d.jpg";
		
		return retval; 
	}
	
	//------------TurnLeft ---------------------------
	public static Animation get_TurnLeft()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 24;
		retval.mAssetPath = "turnr/zuo you hua ping_%03d.jpg";
		retval.mKeyFrames = new int[]{2};
		retval.mSounds = new int[]{7};
		
		return retval; 
	}
	
	//------------TurnRight ---------------------------
	public static Animation get_TurnRight()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 26;
		retval.mAssetPath = "turnl/shang xia hua ping_%03d.jpg";
		retval.mKeyFrames = new int[]{6};
		retval.mSounds = new int[]{8};
		
		return retval; 
	}
}
