/*
 * Normalizes university names written in Chinese with two static helpers that share no state and
 * can be called in any order. expandAbbreviation turns an exact short form into a full name
 * through one string switch and returns any other string as given. stripCityPrefix reads names[0]
 * and removes at most one leading city or province name. It then deletes a fixed set of bracketed
 * place tags from whichever string it settled on: the stripped names[0], or the fallback input.
 */
package com.selsaren.pushmsg;

public class UniversityNameUtil {


    // Maps a short university name to its full name; unknown input is returned unchanged.
    public static String expandAbbreviation(String input){
        // Because name starts as the input, the default branch needs no assignment. Any string not
        // listed comes back as the same reference, including a full name such as 北京大学 or a short
        // form with surrounding spaces.
        String name = input;
        // Matching is exact and case-sensitive, as with String.equals. A null input throws
        // NullPointerException here, because a switch on a String calls hashCode on it. Each case
        // ends with break, so exactly one assignment runs: for example, 北大 sets 北京大学 and then goes
        // straight to the return.
        switch (input){
            case "上交":
                name = "上海交通大学";
                break;
            case "东华":
                name = "东华大学";
                break;
            case "东南":
                name = "东南大学";
                break;
            case "上外":
                name = "上海外国语大学";
                break;
            case "上大":
                name = "上海大学";
                break;
            case "中大":
                name = "中山大学";
                break;
            case "中工":
                name = "中原工学院";
                break;
            case "人大":
                name = "中国人民大学";
                break;
            case "上理":
                name = "上海理工大学";
                break;
            case "上财":
                name = "上海财经大学";
                break;
            case "中财":
                name = "中央财经大学";
                break;
            case "农大":
                name = "中国农业大学";
                break;
            case "北化":
                name = "北京化工大学";
                break;
            case "华农":
                name = "华南农业大学";
                break;
            case "北外":
                name = "北京外国语大学";
                break;
            case "北大":
                name = "北京大学";
                break;
            case "南农":
                name = "南京农业大学";
                break;
            case "南大":
                name = "南京大学";
                break;
            case "华工":
                name = "华南理工大学";
                break;
            case "华师":
                name = "华南师范大学";
                break;
            case "华水":
                name = "华北水利水电大学";
                break;
            case "华理":
                name = "华东理工大学";
                break;
            case "华电":
                name = "华北电力大学";
                break;
            case "北航":
                name = "北京航空航天大学";
                break;
            case "南航":
                name = "南京航空航天大学";
                break;
            case "同济":
                name = "同济大学";
                break;
            case "北邮":
                name = "北京邮电大学";
                break;
            case "复旦":
                name = "复旦大学";
                break;
            case "山农":
                name = "山东农业大学";
                break;
            case "山大":
                name = "山东大学";
                break;
            case "川农":
                name = "四川农业大学";
                break;
            case "川大":
                name = "四川大学";
                break;
            case "川师":
                name = "四川师范大学";
                break;
            case "广商":
                name = "广东财经大学";
                break;
            case "广外":
                name = "广东外语外贸大学";
                break;
            case "广大":
                name = "广州大学";
                break;
            case "广工":
                name = "广东工业大学";
                break;
            case "建大":
                name = "西安建筑科技大学";
                break;
            case "广院":
                name = "中国传媒大学";
                break;
            case "成电":
                name = "电子科技大学";
                break;
            case "暨大":
                name = "暨南大学";
                break;
            case "杭电":
                name = "杭州电子科技大学";
                break;
            case "民大":
                name = "中央民族大学";
                break;
            case "汕大":
                name = "汕头大学";
                break;
            case "河大":
                name = "河南大学";
                break;
            case "浙大":
                name = "浙江大学";
                break;
            case "河海":
                name = "河海大学";
                break;
            case "海大":
                name = "中国海洋大学";
                break;
            case "清华":
                name = "清华大学";
                break;
            case "深大":
                name = "深圳大学";
                break;
            case "石大":
                name = "中国石油大学";
                break;
            case "矿大":
                name = "中国矿业大学";
                break;
            // 石工 and 石大 both expand to 中国石油大学, so a full name cannot be mapped back to a single
            // short form for this university.
            case "石工":
                name = "中国石油大学";
                break;
            case "苏大":
                name = "苏州大学";
                break;
            case "西农":
                name = "西北农林科技大学";
                break;
            case "西外":
                name = "西安外国语大学";
                break;
            case "西大":
                name = "西北大学";
                break;
            case "西电":
                name = "西安电子科技大学";
                break;
            case "郑大":
                name = "郑州大学";
                break;
            case "郑轻":
                name = "郑州轻工业大学";
                break;
            case "量院":
                name = "中国计量学院";
                break;
            case "长大":
                name = "长安大学";
                break;
            case "陕师":
                name = "陕西师范大学";
                break;
            case "青大":
                name = "青岛大学";
                break;
            // Three-character keys are matched exactly like two-character ones, with no prefix
            // matching. So 北交 alone falls to the default and is returned unchanged, while 北交大
            // expands.
            case "农林大":
                name = "浙江农林大学";
                break;
            case "北交大":
                name = "北京交通大学";
                break;
            case "南信大":
                name = "南京信息工程大学";
                break;
            case "北师大":
                name = "北京师范大学";
                break;
            case "南工大":
                name = "南京工业大学";
                break;
            case "南师大":
                name = "南京师范大学";
                break;
            case "北理工":
                name = "北京理工大学";
                break;
            case "北科大":
                name = "北京科技大学";
                break;
            case "南理工":
                name = "南京理工大学";
                break;
            case "山科大":
                name = "山东科技大学";
                break;
            case "杭师大":
                name = "杭州师范大学";
                break;
            case "河工大":
                name = "河南工业大学";
                break;
            case "河师大":
                name = "河南师范大学";
                break;
            case "浙商大":
                name = "浙江工商大学";
                break;
            case "浙工大":
                name = "浙江工业大学";
                break;
            case "浙师大":
                name = "浙江师范大学";
                break;
            case "江苏大":
                name = "江苏大学";
                break;
            case "河科大":
                name = "河南科技大学";
                break;
            case "浙财大":
                name = "浙江财经大学";
                break;
            case "理工大":
                name = "西安理工大学";
                break;
            case "西工大":
                name = "西北工业大学";
                break;
            case "西工程":
                name = "西安工程大学";
                break;
            case "西法大":
                name = "西北政法大学";
                break;
            case "西科大":
                name = "西南科技大学";
                break;
            default:
                break;
        }
        return name;
    }

    // Strips a leading city or province from names[0]; falls back to input when none matches.
    public static String stripCityPrefix (String [] names,String input){
        // The fallback is used only when no prefix check fires; otherwise input is ignored and the
        // result is built from names[0]. names must have at least one element and names[0] must be
        // non-null, or the first startsWith call throws.
        String name = input;
        // Every check tests the untouched names[0], not the running result. At most one prefix is
        // removed, and when several checks match, the last one to run decides the result.
        // replaceFirst takes a regular expression, which works here only because the prefixes
        // contain no metacharacters. Adding a prefix with characters such as "(" or "." would need
        // escaping.
        if(names[0].startsWith("上海")){
            // startsWith ensures the first occurrence of the prefix is at index 0, so replaceFirst
            // removes exactly the leading prefix. For example, 上海市东华大学 becomes 市东华大学 here, and the
            // 上海市 check that follows overwrites it with 东华大学.
            name = names[0].replaceFirst("上海","");
        }
        if(names[0].startsWith("上海市")){
            name = names[0].replaceFirst("上海市","");
        }
        if(names[0].startsWith("北京")){
            name = names[0].replaceFirst("北京","");
        }
        if(names[0].startsWith("北京市")){
            name = names[0].replaceFirst("北京市","");
        }
        if(names[0].startsWith("深圳市")){
            name = names[0].replaceFirst("深圳市","");
        }
        if(names[0].startsWith("深圳")){
            name = names[0].replaceFirst("深圳","");
        }
        // Prefixes of different places cannot both match the same string. Only checks that share a
        // stem, such as 上海 and 上海市, affect each other's results.
        if(names[0].startsWith("江苏")){
            name = names[0].replaceFirst("江苏","");
        }
        if(names[0].startsWith("浙江")){
            name = names[0].replaceFirst("浙江","");
        }
        if(names[0].startsWith("南京")){
            name = names[0].replaceFirst("南京","");
        }
        // Every other pair uses this same order, so the longer prefix's result is kept.
        if(names[0].startsWith("南京市")){
            name = names[0].replaceFirst("南京市","");
        }
        if(names[0].startsWith("广东")){
            name = names[0].replaceFirst("广东","");
        }
        if(names[0].startsWith("广东省")){
            name = names[0].replaceFirst("广东省","");
        }
        // For the first 深圳 pair the shorter prefix is checked after the longer one; the final 深圳
        // pair below decides that result.
        if(names[0].startsWith("陕西")){
            name = names[0].replaceFirst("陕西","");
        }
        if(names[0].startsWith("陕西省")){
            name = names[0].replaceFirst("陕西省","");
        }
        if(names[0].startsWith("广州")){
            name = names[0].replaceFirst("广州","");
        }
        if(names[0].startsWith("广州市")){
            name = names[0].replaceFirst("广州市","");
        }
        if(names[0].startsWith("西安")){
            name = names[0].replaceFirst("西安","");
        }
        if(names[0].startsWith("西安市")){
            name = names[0].replaceFirst("西安市","");
        }
        // For 深圳市X the four 深圳 checks produce X, 市X, 市X and finally X in turn. So the longer
        // prefix still decides the result once every check has run.
        if(names[0].startsWith("深圳")){
            name = names[0].replaceFirst("深圳","");
        }
        if(names[0].startsWith("深圳市")){
            name = names[0].replaceFirst("深圳市","");
        }
        // These deletions run on the chosen string whether or not a prefix was removed, so they
        // also apply to the fallback input. Unlike replaceFirst, String.replace is literal and
        // removes every occurrence anywhere in the name, not only at the end. For example,
        // 华南理工大学(广州) becomes 华南理工大学. Only these exact tags, written with these same bracket
        // characters, are removed.
        name = name.replace("(中国)","");
        name = name.replace("(上海)","");
        name = name.replace("(南京)","");
        name = name.replace("(广州)","");
        name = name.replace("(北京)","");
        name = name.replace("(郑州)","");
        name = name.replace("(成都)","");
        name = name.replace("(苏州)","");
        // The result can be empty when names[0] is exactly a prefix. For example, 北京市 first
        // becomes 市 and then the empty string, and none of the tag deletions change that.
        return name;
    }
}
