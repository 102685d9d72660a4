package com.prinovik.apple.radyotest.models;

// The request's auth part; the service refuses a request without it
public class auth {
}
