package edu.cmu.emoose.tests;
class Placeholder {}
