// Stand-in for inBrain's reward models (com.inbrain.sdk.model, not served).
package com.inbrain.sdk.model

class Reward

class InBrainSurveyReward
